package master.player.barrage;

import android.graphics.Color;
import android.view.View;
import android.widget.MediaController;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.network.impl.RequestBarrage;

/**
 * Drives a danmaku view. Every call is a no-op until bind() gets a non-null view, and again after
 * release().
 */
public class DanmakuController {
    master.flame.danmaku.ui.widget.DanmakuView danmakuView;
    private BarrageParser parser;
    MediaController.MediaPlayerControl mediaControl;

    public void bind(master.flame.danmaku.ui.widget.DanmakuView danmakuView, MediaController.MediaPlayerControl mediaControl) {
        if (danmakuView != null) {
            this.mediaControl = mediaControl;
            this.danmakuView = danmakuView;
            danmakuView.setVisibility(View.VISIBLE);
            // The overlay takes no clicks, so taps go to the views underneath.
            danmakuView.setOnClickListener(null);
            danmakuView.setClickable(false);
            master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, new float[]{3.0F});
            if (danmakuView != null) {
                danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer danmaku) {
                    }

                    @Override
                    public void prepared() {
                        // Hands the player's current position to the view, or 0 when no media
                        // control is bound.
                        DanmakuController.this.danmakuView.start(DanmakuController.this.mediaControl == null ? 0L : DanmakuController.this.mediaControl.getCurrentPosition());
                    }
                });
                danmakuView.showFPS(false);
                danmakuView.enableDanmakuDrawingCache(true);
            }
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.setCallback(null);
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void sendDanmaku(String content) {
        // Needs setBarrage() first; after reset() nothing is sent until the next setBarrage().
        if (danmakuView != null && parser != null) {
            master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1);
            danmaku.text = content;
            // Appears 200 ms after the view's current time.
            danmaku.time = danmakuView.getCurrentTime() + 200;
            // Same size formula as BarrageParser: a factor of 1.6 gives 25 * 1.0 = 25.
            danmaku.textSize = 25 * (parser.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = Color.BLUE;
            danmaku.textShadowColor = Color.WHITE;
            danmakuView.addDanmaku(danmaku);
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void seekTo(long time) {
        if (danmakuView != null) {
            danmakuView.seekTo(Long.valueOf(time));
        }
    }

    /**
     * Unlike release(), the view stays bound; only the parser is dropped.
     */
    public void reset() {
        if (danmakuView != null) {
            danmakuView.release();
        }
        parser = null;
    }

    public void start() {
        if (danmakuView != null) {
            danmakuView.start();
        }
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    public void setBarrage(RequestBarrage barrage) {
        if (danmakuView != null) {
            // A fresh parser on each call replaces any earlier barrage data.
            parser = new BarrageParser();
            master.flame.danmaku.danmaku.parser.IDataSource dataSource = new BarrageHolder(barrage);
            parser.load(dataSource);
            danmakuView.prepare(parser);
        }
    }
}
