/*
 * Wraps a single millisecond value and is the type of MyInvestInfo.releaseTime. It is
 * Serializable, so it can travel inside serialized parents.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 服务器返回的时间对象，只取毫秒数
 */
@SuppressWarnings("serial")
public class Time implements Serializable {
    private long time;// 毫秒

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
