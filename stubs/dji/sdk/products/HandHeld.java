// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.products;

import dji.common.product.Model;
import dji.sdk.base.BaseProduct;

public class HandHeld extends BaseProduct {
    public HandHeld(Model model) { super(model); }
}
