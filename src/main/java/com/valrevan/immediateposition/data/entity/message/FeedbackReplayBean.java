package com.valrevan.immediateposition.data.entity.message;

public class FeedbackReplayBean {
    public static class DataBean {

    }
}
