/*
 * Holds one edge color set as an int array, stored by reference without copying.
 */
package com.lorratec.app.space.blackwalls.Package;

public class EdgeColor_PKG {
    public int[] colorList;

    public EdgeColor_PKG(int[] colorList) {
        this.colorList = colorList;
    }
}
