package com.talnerex.licaifan.bean;

/**
 * 发现页轮播图 (appapi/carousel2): the same img/title/url item as the home carousel.
 */
public class DiscoveryBannerInfo extends CarouselInfo {
}
