/*
 * Shows event videos in a list view, one row per index across the parallel lists passed to the
 * constructor, with the count taken from the Title list. Each getView call fills the text labels,
 * then configures the row's WebView and loads into it the video address stored at that position.
 * Every bind, including a rebind of a recycled row, therefore starts a fresh page load. Links
 * followed inside a page stay in the same WebView through the client set there.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.MediaController;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;

/*This Adapter is used to show all videos assosciated with an event. Each video is shown in a WebView.*/

public class BaseAdapterVideo extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Parallel per-video lists indexed by row position; Title and Tittle are separate lists shown
     * in separate labels.
     */
    private ArrayList ID, SchoolID, EventID, Title, VideoThumb, Description, Videourl, IsVisible, LastModifiedBy, LastModifiedOn, Tittle;
    MediaController mediacontroller;

    /**
     * The argument order is Title, VideoThumb, Videourl, Description, which differs from the field
     * declaration order; callers must pass the lists in this order.
     */
    public BaseAdapterVideo(Activity a, ArrayList ID, ArrayList SchoolID, ArrayList EventID, ArrayList Title, ArrayList VideoThumb, ArrayList Videourl, ArrayList Description, ArrayList IsVisible, ArrayList LastModifiedBy, ArrayList LastModifiedOn, ArrayList Tittle)
    {
        activity = a;
        this.ID             = ID;
        this.SchoolID       = SchoolID;
        this.EventID        = EventID;
        this.Title          = Title;
        this.VideoThumb     = VideoThumb;
        this.Videourl       = Videourl;
        this.Description    = Description;
        this.IsVisible      = IsVisible;
        this.LastModifiedBy = LastModifiedBy;
        this.LastModifiedOn = LastModifiedOn;
        this.Tittle         = Tittle;

        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return Title.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;

        // A new row is inflated only when no recycled one is given; a recycled row gets its
        // WebView reconfigured and reloaded below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.eventvideo_row_item, null);

        ((TextView)vi.findViewById(R.id.tvevID)).setText(ID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevSchoolID)).setText(SchoolID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevEventID)).setText(EventID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevTitle)).setText(Title.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevVideoThumb)).setText(VideoThumb.get(position).toString());
        TextView vurl = ((TextView)vi.findViewById(R.id.tvevVideoUrl));

        // The same string is shown as text and used as the page address.
        String VideoUrlStr = Videourl.get(position).toString();
        vurl.setText(VideoUrlStr);

        WebView web = (WebView) vi.findViewById(R.id.videoView);
        // An initial scale of 1 makes the page start zoomed fully out; overview mode and a wide
        // viewport, set below, then fit it to the view's width.
        web.setInitialScale(1);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The client loads each requested address in this same view and returns true, so followed
        // links stay inside the row's WebView instead of opening elsewhere.
        web.setWebViewClient(new WebViewClient(){
                                 @Override
                                 public boolean shouldOverrideUrlLoading(WebView view, String url){
                                     view.loadUrl(url);
                                     return true;
                                 }
                             }
        );
        // The settings are applied again on every bind because a recycled row's WebView is reused.
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // The stored value is loaded as it is, with no base prepended, so it must be a complete
        // address.
        web.loadUrl(VideoUrlStr);




        ((TextView)vi.findViewById(R.id.tvevDescription)).setText(Description.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevIsVisible)).setText(IsVisible.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevLastModifiedBy)).setText(LastModifiedBy.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevLastModifiedOn)).setText(LastModifiedOn.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvevTittle)).setText(Tittle.get(position).toString());
        return  vi;
    }
}
