/*
 * Declares an empty class with no fields or methods.
 */
package ixrelia.VrThermalVision.AddNetwork;

public class Add {
}
