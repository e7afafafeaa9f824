package cn.com.sysato.app.main.shortvideo;

final class ShortVideoLikePlayActivityLambda1 implements Runnable {
    private final ShortVideoLikePlayActivity activity;

    private ShortVideoLikePlayActivityLambda1(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        this.activity = shortVideoLikePlayActivity;
    }

    private static Runnable get$Lambda(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda1(shortVideoLikePlayActivity);
    }

    public static Runnable lambdaFactory$(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda1(shortVideoLikePlayActivity);
    }

    @Override
    public void run() {
        this.activity.playVideo();
    }
}
