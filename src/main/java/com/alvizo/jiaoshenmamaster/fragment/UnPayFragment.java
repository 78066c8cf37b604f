/*
 * Shows the same weekly income list as PayFragment but requests status 0 instead.
 */
package com.alvizo.jiaoshenmamaster.fragment;

/**
 * 未支付收益：与已支付同一列表，只是请求的 status 为 0
 */
public class UnPayFragment extends PayFragment {

    public UnPayFragment() {
        status = "0";
    }
}
