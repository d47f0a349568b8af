// Stand-in for the thermal camera SDK's pair of values; ThermalImage reads first and second.
package com.zentetor.thermalsdk.utils;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
