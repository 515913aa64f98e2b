// Stand-in for ConvenientBanner 2.0.x (CBViewHolderCreator), written for this project, with only the members the project calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
