/*
 * Wraps a social-sharing ShareAction that is bound to an Activity. A Builder fills in a target
 * platform, a parameter map and a callback, and then share() does the work. share() turns the
 * platform into the library's media value, builds a web link card from the map when its "type" is
 * "web", forwards the library's callbacks to the callback, and starts the share. The platform must
 * be set before share(), because a switch on a null enum throws NullPointerException.
 */
package com.quaronix.commonlib.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class EtherShare {

  private Context context;
  private ShareAction shareAction;
  private Platform platform;
  private Map<String, Object> params;
  private ShareCallback listener;

  /**
   * Creates the EtherShare at once in its constructor, so the Activity check runs there. Each
   * setter forwards to the matching setter, and build() returns that same instance.
   */
  public static class Builder {
    private EtherShare share;

    public Builder(Context context) {
      share = new EtherShare(context);
    }

    public Builder platform(Platform platform) {
      share.setPlatform(platform);
      return this;
    }

    public Builder data(Map<String, Object> params) {
      share.setParams(params);
      return this;
    }

    public Builder listener(ShareCallback listener) {
      share.setListener(listener);
      return this;
    }

    public EtherShare build() {
      return share;
    }
  }

  public EtherShare(Context context) {
    super();
    // Only an Activity is accepted because ShareAction is built from one. The cast below relies on
    // this check having passed.
    if (context instanceof Activity)
      this.context = context;
    else
      throw new IllegalArgumentException("context must be activity");
    shareAction = new ShareAction((Activity) context);
  }

  public void setPlatform(Platform platform) {
    this.platform = platform;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public void setListener(ShareCallback listener) {
    this.listener = listener;
  }

  /**
   * T is not bound to the library type, but the internal listener in share() always passes
   * SHARE_MEDIA values. The field holding it is raw, so the type is not checked.
   */
  public static interface ShareCallback<T> {
    void onStart(T media);

    void onResult(T media);

    void onError(T media, Throwable error);

    void onCancel(T media);
  }

  public static enum Platform {
    WEIXIN,
    WEIXIN_CIRCLE
  }

  public void share() {
    // Starts as WEIXIN and is then overwritten by the switch for both Platform values.
    SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
    switch (platform) {
      case WEIXIN:
        media = SHARE_MEDIA.WEIXIN;
        break;
      case WEIXIN_CIRCLE:
        media = SHARE_MEDIA.WEIXIN_CIRCLE;
        break;
      default:
        break;
    }
    shareAction.setPlatform(media);
    if (params != null) {
      // "type" must be a String or absent, or the cast throws ClassCastException. Null params or
      // any type other than "web" shares with no media attached.
      String type = (String)params.get("type");
      if ("web".equals(type)) {
        UMWeb web = new UMWeb((String) params.get("url"));
        web.setTitle((String) params.get("title"));
        web.setDescription((String) params.get("description"));
        // The thumb may be a Bitmap, a String or an Integer. Any other value, including null,
        // leaves the card without a thumbnail.
        Object thumb = params.get("thumb");
        UMImage image = null;
        if (thumb instanceof Bitmap) {
          image = new UMImage(context, (Bitmap) thumb);
        } else if (thumb instanceof String) {
          image = new UMImage(context, (String) thumb);
        } else if (thumb instanceof Integer) {
          image = new UMImage(context, (int) thumb);
        }
        if (image != null)
          web.setThumb(image);
        shareAction.withMedia(web);
      }
    }
    // Each callback reads the listener field when the event arrives, so a null listener simply
    // drops that event.
    shareAction.setCallback(new UMShareListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {
        if (listener != null) {
          listener.onStart(share_media);
        }
      }

      @Override
      public void onResult(SHARE_MEDIA share_media) {
        if (listener != null) {
          listener.onResult(share_media);
        }
      }

      @Override
      public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (listener != null) {
          listener.onError(share_media, throwable);
        }
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media) {
        if (listener != null) {
          listener.onCancel(share_media);
        }
      }
    });
    // Must come last, after the platform, media and callback are set on the same ShareAction.
    shareAction.share();
  }



}
