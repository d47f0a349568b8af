// Stand-in for the thermal camera SDK's measurement shapes; ThermalImage only counts them.
package com.zentetor.thermalsdk.image.measurements;

public interface MeasurementShapeCollection {
    int size();
}
