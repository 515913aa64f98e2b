// Stand-in for ConvenientBanner's older API (root-package CBPageAdapter), written for this project: only its nested Holder, the 2.0.x holder under its older name.
package com.bigkoo.convenientbanner;

public class CBPageAdapter {

    public interface Holder<T> extends com.bigkoo.convenientbanner.holder.Holder<T> {
    }
}
