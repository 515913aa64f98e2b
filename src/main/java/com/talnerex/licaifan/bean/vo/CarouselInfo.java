package com.talnerex.licaifan.bean.vo;

/**
 * 首页轮播图: the current generation's bean.CarouselInfo under the old package.
 */
public class CarouselInfo extends com.talnerex.licaifan.bean.CarouselInfo {
}
