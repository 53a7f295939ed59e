package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * What a pasted share command resolved to: the goods, or null when nothing matched.
 */
public class TaoBaoKeTklInfo implements Serializable {

    private TaoBaoKeGoodDetailInfo goodDetail;

    /**
     * Null when the command matched nothing; check before reading.
     */
    public TaoBaoKeGoodDetailInfo getGoodDetail() {
        return goodDetail;
    }

    public void setGoodDetail(TaoBaoKeGoodDetailInfo goodDetail) {
        this.goodDetail = goodDetail;
    }
}
