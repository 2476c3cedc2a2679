/*
 * Assembles a complete HTML page for an article. A fixed template holds five %s slots, which
 * String.format fills in order with the scripts, the load callback, the CSS, the colour-adjusted
 * CSS override and the body. One @font-face per FontWeights value is embedded when the template is
 * built. The scripts call back into a JavaScript interface named MBAndroid only when the page
 * defines it.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toHexString

object ArticleUtil {
    // language=Html
    private val articleTemplate = """
        <html>
            <head>
                %s <!-- ------------------------------------------------------------------ JS Script -->
                %s <!-- ------------------------------------------------------------------ JS Window Loaded Callback -->
                <style type="text/css">
                    ${FontWeights.values().joinToString(System.lineSeparator()) { loadFont(it) }}
                    html,
                    body {
                        overflow-x: hidden;
                    }
                    body {
                        position: relative;
                    }
                    %s <!-- -------------------------------------------------------------- CSS Code -->
                    %s <!-- -------------------------------------------------------------- CSS Color Overrides -->
                </style>
            </head>
            <body>
                %s <!-- ------------------------------------------------------------------ HTML Body -->
            </body>
        </html>
        """.trimIndent()

    /**
     * Handles taps anywhere in the page. A tap on an anchor with the mighty-video class, or on a
     * direct child of such an anchor, sends the video ids, href, type and the first child's src
     * (as the cover image) to MBAndroid.openVideo as JSON. Returning false then stops navigation.
     * Anchors that also carry the overlay class are swallowed without a callback. When MBAndroid
     * is absent, the link is followed as usual.
     */
    private val videoClickScript = """
        <script>
          document.onclick = function (e) {
            var t = (e = e || window.event).target || e.srcElement;
            if (
              ("A" != t.tagName && (t = t.parentElement),
              "A" == t.tagName && t.classList.contains("mighty-video"))
            ) {
              // Don't attempt to process mighty videos which have overlays. It indicates they are not ready to be played
              // Return false so the anchor is not followed
              if (t.classList.contains("mighty-video-overlay")) return !1;
              var i,
                n = t.children[0];
              if (
                (n && (i = n.src),
                (data = {
                  video_id: t.dataset.videoId,
                  external_asset_id: t.dataset.externalAssetId,
                  url: t.href,
                  type: t.type,
                  cover_image_url: i,
                }),
                "undefined" != typeof MBAndroid)
              )
                return MBAndroid.openVideo(JSON.stringify(data)), !1;
            }
          };
        </script>
    """.trimIndent()

    /**
     * Names each face Mulish-<constant name> and loads it from the fonts folder in the app assets
     * using the same constant name. For example, a constant X maps to fonts/X.ttf.
     */
    private fun loadFont(weight: FontWeights): String {
        return """
        @font-face {
            font-family: Mulish-${weight.name};
            src: url(file:///android_asset/fonts/${weight.name}.ttf);
        }
        """.trimIndent()
    }

    @JvmStatic
    fun kajiggerArticle(context: Context, css: String, cssOverride: String, @ColorInt linkColor: Int, html: String): String {
        val displayMetrics: DisplayMetrics = Config.displayMetrics
        // Divides the resolved dimension by the display density. For example, a resolved value of
        // 60 at density 3.0 gives 20.0, so the script pads with "0 20.0px".
        val horizontalMarginDp = context.resolveDimen(R.dimen.pixel_20dp) / displayMetrics.density
        // Once the DOM is ready, pads the body horizontally by the margin. It then pulls each
        // mighty-hero-content element out by the same margin on both sides and widens it by twice
        // the margin, so hero content spans edge to edge. The important priority lets these values
        // win over the page CSS.
        val dynamicScript = """
        <script>
          document.addEventListener("DOMContentLoaded", () => {
            document.body.style.padding = "0 [HORIZONTAL_MARGIN_PLACEHOLDER]px";
            for (let item of document.getElementsByClassName("mighty-hero-content")) {
              item.style.setProperty(
                "margin-left",
                "-[HORIZONTAL_MARGIN_PLACEHOLDER]px",
                "important"
              );
              item.style.setProperty(
                "margin-right",
                "-[HORIZONTAL_MARGIN_PLACEHOLDER]px",
                "important"
              );
              item.style.setProperty(
                "width",
                "calc(100% + [WIDTH_PLACEHOLDER]px)",
                "important"
              );
            }
          });
        </script>
        """
            .replace("[HORIZONTAL_MARGIN_PLACEHOLDER]", horizontalMarginDp.toString())
            .replace("[WIDTH_PLACEHOLDER]", (horizontalMarginDp * 2).toString())

        // Notifies the native side through MBAndroid.onWindowLoaded when the window load event
        // fires, which comes after images and other resources have loaded.
        val scriptNotifyOnWindowLoaded = """
        <script>
          window.addEventListener("load", () => {
            if (typeof MBAndroid != "undefined") {
              MBAndroid.onWindowLoaded();
              return false;
            }
          });
        </script>
        """

        // The arguments must follow the slot order, and both scripts share the first slot. Every
        // $linkColor token in cssOverride is replaced with the colour's hex string before it is
        // inserted.
        return String.format(
                articleTemplate,
                videoClickScript + dynamicScript,
                scriptNotifyOnWindowLoaded,
                css,
                cssOverride.replace("\$linkColor", linkColor.toHexString(false, false)),
                html
            )
    }
}
