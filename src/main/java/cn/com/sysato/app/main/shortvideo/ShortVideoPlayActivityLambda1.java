package cn.com.sysato.app.main.shortvideo;

final class ShortVideoPlayActivityLambda1 implements Runnable {
    private final ShortVideoPlayActivity activity;

    private ShortVideoPlayActivityLambda1(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    private static Runnable get$Lambda(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda1(shortVideoPlayActivity);
    }

    public static Runnable lambdaFactory$(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda1(shortVideoPlayActivity);
    }

    @Override
    public void run() {
        this.activity.playVideo();
    }
}
