/*
 * A fluent image loader built on Glide. with() creates an Option that collects the source model,
 * placeholder and error images, caching, GIF mode, corner or circle shaping, URL scaling and a
 * progress listener, and into() turns these into one Glide request for an ImageView. String
 * sources are rewritten by formatUrl to ask for a size scaled to the screen, and web URLs can
 * report download progress through ProgressManager. When a listener is set, custom ImageView
 * targets forward start, success and failure to it.
 */
package com.base.utils.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.base.BaseData;
import com.base.GlideApp;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.SizeUtils;
import com.base.utils.media.interfaces.OnImageLoadListener;
import com.base.view.RatioImageView;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Title: ImageLoader.<br>
 * Description: 动态加载图片.<br>
 */
public class ImageLoader implements BaseData {

    private ImageLoader() {
    }

    /**
     * Package-private so that GlideEngine and ImageLoaderHelper reach the same Glide entry point;
     * requests are tied to the given context's lifecycle.
     */
    static RequestManager getGlide(Context context) {
        return GlideApp.with(context);
    }

    /**
     * Each call returns a new Option, so settings never carry over between loads.
     */
    public static Option with(BaseFrameActivity activity) {
        return new Option(activity);
    }

    /**
     * Loads the image as a circle and uses the default avatar both while loading and on error.
     */
    public static void loadAvatar(BaseFrameActivity activity, String url, ImageView img_content) {
        ImageLoader.with(activity)
                .load(url)
                .isRound(true)
                .placeholder(R.drawable.icon_avatar_default)
                .error(R.drawable.icon_avatar_default)
                .into(img_content);
    }

    public static class Option {

        private final BaseFrameActivity activity;
        /**
         * Placeholder and error defaults come from BaseData; loading a resource id replaces them
         * with transparent.
         */
        private int loadingResId = IMAGE_LOADING_PLACEHOLDER;
        private int errorResId = IMAGE_LOADING_ERROR;
        private Object model;
        private boolean isCache = true;
        private boolean isGif = false;
        private boolean isCorner = false;
        private boolean isRound = false;
        private Transformation<Bitmap> transformation;
        private boolean isLoadOriginal = false;
        /**
         * Divisor used on the screen width in formatUrl; it must not be zero. The default of 4
         * asks for a quarter of the screen width.
         */
        private int scaleRatio = 4;
        private OnImageLoadListener listener;

        private Option(BaseFrameActivity activity) {
            this.activity = activity;
        }

        /**
         * An Integer model, meaning a resource id, sets both the placeholder and the error image
         * to transparent. This overrides placeholder()/error() calls made before load() but not
         * calls made after it. An MFile model is routed to its preview path.
         */
        private Option loadGeneric(Object model) {
            if (model instanceof Integer) {
                loadingResId = R.color.transparent;
                errorResId = R.color.transparent;
            }
            if (model instanceof MFile) {
                return load((MFile) model);
            }
            this.model = model;
            return this;
        }

        /**
         * 加载任意资源
         */
        public Option load(Object model) {
            return loadGeneric(model);
        }

        /**
         * 加载字符串数据
         */
        public Option load(String url) {
            return loadGeneric(url);
        }

        /**
         * 加载Res数据
         */
        public Option load(int resId) {
            // The int is boxed to Integer, which triggers the transparent placeholders in
            // loadGeneric.
            return loadGeneric(resId);
        }

        /**
         * 加载File数据
         */
        public Option load(File file) {
            return loadGeneric(file);
        }

        /**
         * 加载MFile数据
         */
        public Option load(MFile mFile) {
            // Loads the file's preview path as a String, so it passes through formatUrl in into().
            return load(mFile.getPreviewPath());
        }

        /**
         * 设置图片加载中显示的默认图片
         */
        public Option placeholder(int loadingResId) {
            this.loadingResId = loadingResId;
            return this;
        }

        /**
         * 设置图片加载异常的时候显示的图片
         */
        public Option error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * 设置图片是否需要缓存
         *
         * @param isCache true：缓存在Glide的.jpg/.gif目录
         *                false：不缓存在Glide
         */
        public Option isCache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        /**
         * 判断是否为Gif图
         * <p>
         * 如果当前图片为Gif图，则需要将其设置为true；其他情况不需要设置
         * （1）否则Gif会被当成静态图以Jpg格式缓存
         * （2）会导致ImageView动态切换图时会出现图片之家图片渐变的现象（实际上上一张图片和下一张图片是一样的，只是显示渐变动画）
         */
        public Option isGif(boolean isGif) {
            this.isGif = isGif;
            // Records that GIF mode was set explicitly. Without this call, into() uses asDrawable
            // and Glide picks the type; isGif(false) forces a static bitmap.
            isSetupGif = true;
            return this;
        }

        private boolean isSetupGif = false;

        /**
         * 设置圆角
         *
         * @param isCorner false：不设置圆角-默认为false
         */
        public Option isCorner(boolean isCorner) {
            this.isCorner = isCorner;
            return this;
        }

        /**
         * 设置圆形图片
         *
         * @param isRound true：圆形图
         *                false：不设置圆角-默认为false
         * @return
         */
        public Option isRound(boolean isRound) {
            this.isRound = isRound;
            return this;
        }

        /**
         * 设置自定义圆角
         *
         * @param transformation {@link com.bumptech.glide.load.resource.bitmap.CenterCrop}
         * @return
         */
        public Option transform(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * 设置是否加载原图，默认为false
         *
         * @param isLoadOriginal true：加载原图
         *                       false：按照图片上传服务端的规范进行压缩，以支持快速加载图片
         */
        public Option isLoadOriginal(boolean isLoadOriginal) {
            this.isLoadOriginal = isLoadOriginal;
            return this;
        }

        /**
         * 设置压缩比例
         *
         * @param scaleRatio 默认为4
         */
        public Option scaleRatio(int scaleRatio) {
            this.scaleRatio = scaleRatio;
            return this;
        }

        /**
         * 设置图片加载监听器
         *
         * @param listener
         * @return
         */
        public Option listener(OnImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 图片加载
         *
         * @param img_content
         */
        @SuppressLint("CheckResult")
        public void into(ImageView img_content) {
            // When the activity is no longer running, nothing is requested and the view is left
            // untouched.
            if (!BaseUtils.isActivityRunning(activity)) {
                return;
            }
            //（2）设置默认加载图标
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(loadingResId);
            // 设置占位图
            requestOptions.error(errorResId);
            // 设置错误图
            if (!isCache) {
                // Turning off caching disables both the memory cache and the disk cache for this
                // request.
                requestOptions.skipMemoryCache(true);
                // 表示不允许图片缓存到内存-当图片内容每次都是变化时设置为true
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                // 表示不允许图片缓存到本地-当图片内容每次都是变化时设置为true
            }
            if (isGif) {
                requestOptions.priority(Priority.HIGH);
                // 优先级为最高级别
            }
            //（4）设置圆角/圆形图片
            Transformation<Bitmap> transformationTemp = null;
            // Shape precedence: a custom transform beats isRound, which beats isCorner. For
            // example, isCorner(true) with isRound(true) gives a CircleCrop.
            if (isCorner) {
                transformationTemp = new RoundedCorners(activity.getResDimension(R.dimen.corners));
            }
            if (isRound) {
                transformationTemp = new CircleCrop();
            }
            if (transformation != null) {
                transformationTemp = transformation;
            }
            if (transformationTemp != null) {
                // optionalTransform applies only to resource types that have a matching
                // transformation and skips the rest; the second call wraps the same transformation
                // so animated WebP drawables get the same shape.
                requestOptions.optionalTransform(transformationTemp);
                //适用于Gif/Bitmap/Drawable图片转换
                requestOptions.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformationTemp));
                //适用于Webp设置圆角的转换
            }
            //（5）加载
            RequestManager requestManager = getGlide(activity);
            boolean isBitmap = false;
            RequestBuilder requestBuilder;
            // Decision: no isGif call gives asDrawable; isGif(true) gives asGif; isGif(false)
            // gives asBitmap, the only case that uses bitmap transitions and the bitmap target.
            if (isSetupGif) {
                if (isGif) {
                    requestBuilder = requestManager.asGif();
                } else {
                    requestBuilder = requestManager.asBitmap();
                    isBitmap = true;
                }
            } else {
                requestBuilder = requestManager.asDrawable();
            }
            if (isBitmap) {
                requestBuilder.transition(BitmapTransitionOptions.withCrossFade());
                //设置图片渐变动画
            } else {
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                //设置图片渐变动画
            }
            // Starts a parallel half-size thumbnail request that is shown until the full image
            // arrives.
            requestBuilder.thumbnail(0.5f);
            //先加载一半尺寸的缩略图
            requestBuilder.apply(requestOptions);
            if (model instanceof String) {
                //String类型必须通过load方法去加载
                String url = formatUrl((String) model, img_content);
                // Progress is tracked only when a listener is set and the rewritten URL is a web
                // URL; the listener is registered under that exact URL string.
                if (listener != null && BaseUtils.isWebUrl(url)) {
                    //监听网络图片下载进度
                    ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
                        @Override
                        public void onProgress(ProgressInfo progressInfo) {
                            //下载进度
                            int percent = progressInfo.getPercent();
                            // Clamps the reported percent into 0 to 100; for example -1 becomes 0.
                            if (percent < 0) percent = 0;
                            if (percent > 100) percent = 100;
                            listener.onLoading(percent);
                        }

                        @Override
                        public void onError(long id, Exception e) {

                        }
                    });
                }
                requestBuilder.load(url);
            } else {
                requestBuilder.load(model);
            }
            if (listener != null) {
                // With a listener, a custom target keeps Glide's normal display and also reports
                // start, success and failure.
                requestBuilder.into(getImageViewTarget(isBitmap, listener, img_content));
            } else {
                requestBuilder.into(img_content);
            }
        }

        /**
         * Gives 0x0 when the original is requested. Otherwise, on a 1080-pixel-wide screen with
         * scaleRatio 4, width is 270; a RatioImageView with aspect 16:9 gets height 270*9/16 = 151
         * after integer division, and other views get 270x270.
         */
        private String formatUrl(String url, ImageView img_content) {
            int width = 0;
            int height = 0;
            if (!isLoadOriginal) {//不加载原图，采用服务器根据比例（屏幕宽度/scaleRatio）压缩好的图片
                width = SizeUtils.getScreenWidth() / scaleRatio;
                if (img_content instanceof RatioImageView) {
                    int aspectX = ((RatioImageView) img_content).getAspectX();
                    int aspectY = ((RatioImageView) img_content).getAspectY();
                    // Multiplies before dividing to keep integer precision; an aspectX of 0 would
                    // throw ArithmeticException.
                    height = width * (aspectY) / (aspectX);
                } else {
                    height = width;
                }
            }
            return BaseUtils.formatPhotoUrl(url, width, height);
        }

        /**
         * Each override calls super first so the placeholder, image or error drawable is still set
         * on the view before the listener is told.
         */
        private ImageViewTarget getImageViewTarget(boolean isBitmap, OnImageLoadListener listener, ImageView img_content) {
            if (isBitmap) {
                return new BitmapImageViewTarget(img_content) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        listener.onStart();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        listener.onSuccess();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        listener.onFailure();
                    }
                };
            }
            return new DrawableImageViewTarget(img_content) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    listener.onStart();
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    listener.onSuccess();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    listener.onFailure();
                }
            };
        }

    }

}
