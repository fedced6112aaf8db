package com.facebook.adx.ads.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Custom image button for launch a game
 */

public class GameLaunchImageButton extends ImageView {
    /**
     * Passed to DialogConfirmPlayGame when the view is clicked. It stays null unless it comes from
     * XML or setLinkGame.
     */
    private String linkGame;

    public GameLaunchImageButton(Context context) {
        super(context);
        init();
    }

    public GameLaunchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            linkGame = attrs.getAttributeValue("http://red.com/ui/scheme", "link");
            String imageSrc = attrs.getAttributeValue("http://red.com/ui/scheme", "image_data");
            AssetManager assetManager = getContext().getAssets();
            // A missing or null image_data attribute, or an absent asset, lands in the catch
            // block and leaves the view without an image. The stream is closed either way.
            try (InputStream inputStream = assetManager.open(imageSrc)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The click listener is attached whether or not the attributes loaded.
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogConfirmPlay();
            }
        });
    }

    private void showDialogConfirmPlay() {
        new DialogConfirmPlayGame(getContext(), linkGame).show();
    }

    public void setLinkGame(String linkGame) {
        this.linkGame = linkGame;
    }
}
