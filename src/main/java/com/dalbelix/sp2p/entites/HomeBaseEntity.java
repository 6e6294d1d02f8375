/*
 * Home-page payload with banner ads, two lists of bid and debt-transfer items, and one experience
 * bid. All fields are public and there is no logic.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * 首页JSON数据集
 */
public class HomeBaseEntity {
    public List<NewsAds> banners;
    public List<HomeBidTransferEntity> invests;
    public List<HomeBidTransferEntity> debts;
    public HomeBidTransferEntity expBid;
}
