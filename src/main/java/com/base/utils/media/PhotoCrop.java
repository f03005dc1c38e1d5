/*
 * Opens the uCrop crop screen for one local image file and returns the result to a
 * BaseFrameActivity. with() binds a new Option to the activity, and the chained setters store the
 * source path, output path and aspect ratio. start() then checks the source, picks or builds the
 * output file and creates its folder. It styles the crop UI with the app's colours and launches
 * the crop activity under the stored request code. An invalid source makes start() return
 * silently, so the caller gets no callback and no result.
 */
package com.base.utils.media;

import android.net.Uri;
import android.os.Environment;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

/**
 * 图片裁剪
 */
public class PhotoCrop implements BaseData {

    /**
     * Not instantiable; an Option from with() is the only way to configure a crop.
     */
    private PhotoCrop() {
    }

    public static Option with(BaseFrameActivity activity) {
        return new Option(activity);
    }

    /**
     * Crop settings for one launch. The aspect ratio defaults to 1:1, a square crop, and the
     * request code defaults to UCrop.REQUEST_CROP.
     */
    public static class Option {

        private final BaseFrameActivity activity;
        //源文件路径
        private String sourcePath;
        //输出文件路径
        private String outputPath;
        //裁剪宽高比X
        private int aspectX = 1;
        //裁剪宽高比Y
        private int aspectY = 1;
        //裁剪结果回调请求码
        private int requestCode = UCrop.REQUEST_CROP;

        private Option(BaseFrameActivity activity) {
            this.activity = activity;
        }

        public Option sourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Option outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Both values go straight to withAspectRatio, so (16, 9) gives a 16:9 crop frame. No check
         * is made for zero or negative values.
         */
        public Option aspectXY(int x, int y) {
            this.aspectX = x;
            this.aspectY = y;
            return this;
        }

        /**
         * Stores the code on the Option, so a later plain start() on the same Option reuses it.
         */
        public void start(int requestCode) {
            this.requestCode = requestCode;
            start();
        }

        /**
         * Each early return below starts nothing and reports nothing: an empty path, a missing
         * file or a directory all end here silently.
         */
        public void start() {
            //路径为空
            if (BaseUtils.isEmpty(sourcePath))
                return;
            //源文件不存在
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists())
                return;
            //不是文件
            if (!sourceFile.isFile())
                return;
            LogUtil.i("sourceFile：" + sourceFile);

            File outputFile;
            if (BaseUtils.isEmpty(outputPath)) {
                //未指定输出路径，按源文件名在缓存目录生成
                String name = sourceFile.getName();
                String fileType = ".jpg";
                // Splits off the extension at the last dot. "photo.png" gives index 5, name
                // "photo" and type ".png". ".hidden" gives index 0, so the whole name stays and
                // the type stays ".jpg". A name with no dot also keeps ".jpg".
                int index = name.lastIndexOf(".");
                if (index > 0) {
                    fileType = name.substring(index);
                    name = name.substring(0, index);
                }
                String fileDir = Environment.DIRECTORY_PICTURES + File.separatorChar + "Crop";
                File dir = new File(BaseInfo.cacheDir, fileDir);
                // For "photo.png" the file is named by FileUtils.getDateName("photo_crop") plus
                // ".png", inside the Pictures/Crop folder under BaseInfo.cacheDir.
                outputFile = new File(dir, FileUtils.getDateName(name + "_crop") + fileType);
            } else {
                outputFile = new File(outputPath);
            }
            LogUtil.i("outputFile：" + outputFile);
            //生成目录
            boolean mkdirs = outputFile.getParentFile().mkdirs();
            LogUtil.i("getOutputFile mkdirs：" + mkdirs);

            //UCrop配置
            UCrop.Options options = new UCrop.Options();
            //状态栏颜色
            options.setStatusBarColor(activity.getResColor(R.color.main_status_bar));
            //标题栏颜色
            options.setToolbarColor(activity.getResColor(R.color.main_title_bar));
            options.setToolbarWidgetColor(activity.getResColor(R.color.main_title));
            //缩放、旋转、比例各标签页允许的手势
            options.setAllowedGestures(
                    UCropActivity.ALL,
                    UCropActivity.ALL,
                    UCropActivity.ALL);
            // With the bottom controls hidden, the gestures allowed above are the only way to
            // scale and rotate.
            options.setHideBottomControls(true);

            // Both ends are plain file URIs built from local File objects.
            Uri sourceUri = Uri.fromFile(sourceFile);
            Uri destinationUri = Uri.fromFile(outputFile);
            UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(aspectX, aspectY);
            // uCrop delivers the crop result to the activity's activity-result callback under
            // requestCode.
            uCrop.start(activity, requestCode);
        }

    }

}
