// Stand-in for ConvenientBanner's older API (root-package CBViewHolderCreator), written for this project: the 2.0.x creator under its older name.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<H> extends com.bigkoo.convenientbanner.holder.CBViewHolderCreator<H> {
}
