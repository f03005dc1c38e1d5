/*
 * Configures Glide for the app. registerComponents swaps the loader that turns a GlideUrl into an
 * InputStream for an OkHttp-backed factory built on the client from NetRequest.getInstance(), so
 * image downloads share that client. Manifest module parsing is turned off.
 */
package com.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.base.utils.net.NetRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * Glide 配置：生成 GlideApp，并让网络图片走 NetRequest 的 OkHttpClient（含加载进度监听）
 */
@GlideModule
public class BaseGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops every existing loader for this model and data pair, so only this one is
        // consulted.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(NetRequest.getInstance().getOkHttpClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
