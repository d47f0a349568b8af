// Stand-in for the thermal camera SDK's temperature units.
package com.zentetor.thermalsdk.image;

public enum TemperatureUnit {
    CELSIUS, FAHRENHEIT, KELVIN
}
