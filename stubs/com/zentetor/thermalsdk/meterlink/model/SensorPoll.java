// Stand-in for the thermal camera SDK's external sensor reading; only named by ThermalImage.
package com.zentetor.thermalsdk.meterlink.model;

public class SensorPoll {
}
