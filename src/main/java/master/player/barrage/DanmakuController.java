package master.player.barrage;

import android.graphics.Color;
import android.view.View;
import android.widget.MediaController;

import master.flame.danmaku.b.b.e_2;
import master.network.impl.RequestBarrage;

/**
 * Drives a danmaku view. Every call is a no-op until bind() gets a non-null view, and again after
 * release().
 */
public class DanmakuController {
    master.flame.danmaku.c.a.a_2 danmakuView;
    private BarrageParser parser;
    MediaController.MediaPlayerControl mediaControl;

    public void bind(master.flame.danmaku.c.a.a_2 danmakuView, MediaController.MediaPlayerControl mediaControl) {
        if (danmakuView != null) {
            this.mediaControl = mediaControl;
            this.danmakuView = danmakuView;
            danmakuView.setVisibility(View.VISIBLE);
            // The overlay takes no clicks, so taps go to the views underneath.
            danmakuView.setOnClickListener(null);
            danmakuView.setClickable(false);
            master.flame.danmaku.b.b.a.c_2.a.a(2, new float[]{3.0F});
            if (danmakuView != null) {
                danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                    @Override
                    public void a(e_2 danmaku) {
                    }

                    @Override
                    public void a() {
                        // Hands the player's current position to the view, or 0 when no media
                        // control is bound.
                        DanmakuController.this.danmakuView.a(DanmakuController.this.mediaControl == null ? 0L : DanmakuController.this.mediaControl.getCurrentPosition());
                    }
                });
                danmakuView.b(false);
                danmakuView.a(true);
            }
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.setCallback(null);
            danmakuView.j();
            danmakuView = null;
        }
    }

    public void sendDanmaku(String content) {
        // Needs setBarrage() first; after reset() nothing is sent until the next setBarrage().
        if (danmakuView != null && parser != null) {
            master.flame.danmaku.b.b.c_2 danmaku = master.flame.danmaku.b.c.b_2.a(1);
            danmaku.k = content;
            // Appears 200 ms after the view's current time.
            danmaku.j = danmakuView.getCurrentTime() + 200;
            // Same size formula as BarrageParser: a factor of 1.6 gives 25 * 1.0 = 25.
            danmaku.s = 25 * (parser.b().e() - 0.6f);
            danmaku.n = Color.BLUE;
            danmaku.q = Color.WHITE;
            danmakuView.a(danmaku);
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.h();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.i();
        }
    }

    public void seekTo(long time) {
        if (danmakuView != null) {
            danmakuView.a(Long.valueOf(time));
        }
    }

    /**
     * Unlike release(), the view stays bound; only the parser is dropped.
     */
    public void reset() {
        if (danmakuView != null) {
            danmakuView.j();
        }
        parser = null;
    }

    public void start() {
        if (danmakuView != null) {
            danmakuView.s();
        }
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.m();
        }
    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.l();
        }
    }

    public void setBarrage(RequestBarrage barrage) {
        if (danmakuView != null) {
            // A fresh parser on each call replaces any earlier barrage data.
            parser = new BarrageParser();
            master.flame.danmaku.b.c.c_2 dataSource = new BarrageHolder(barrage);
            parser.a(dataSource);
            danmakuView.a(parser);
        }
    }
}
