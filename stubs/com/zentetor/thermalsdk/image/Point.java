// Stand-in for the thermal camera SDK's point, in image pixels; ThermalImage reads x and y.
package com.zentetor.thermalsdk.image;

public class Point {
    public int x;
    public int y;
}
