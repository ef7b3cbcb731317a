package com.lorvario.wardrobe.model;

/**
 * 福币：已使用，剩余，
 */
public class Contribution {
    /**
     * 福币剩余
     */
    public int contribution;
    /**
     * 福币已使用
     */
    public int contributionUse;
    /**
     * 签到获得福币
     */
    public int integral;
}
