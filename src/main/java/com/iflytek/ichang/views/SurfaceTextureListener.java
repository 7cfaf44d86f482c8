package com.iflytek.ichang.views;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Wraps the TextureView's texture in a Surface for the player, and releases it when the texture goes.
 */
final class SurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final MediaPlayView view;

    SurfaceTextureListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        view.surface = new Surface(texture);
        if (view.mediaPlayer != null) {
            view.updateSurface();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (view.surface != null) {
            ((Surface) view.surface).release();
            view.surface = null;
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
