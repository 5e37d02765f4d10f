/*
 * Shows external skin packages as a two-column grid of preview images inside a RecyclerView. The
 * cell size is worked out each time a holder is created. A cell is half the layout manager's
 * width, and its height is scaled by 174/165. At the same step the RecyclerView's own height is
 * set to rowCount cell heights. Binding loads each preview through the shared ImageLoader. Clicks
 * are wired to the listener from setOnSkinClickListener, which must be set before rows bind to
 * have any effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rendalia.ime.skin.R;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.ViewHolder> {
    private Context context;
    private List<ExternalSkinPackage> skins;
    private RecyclerView recyclerView;
    /**
     * Number of rows the RecyclerView is sized to show; its height becomes rowCount times one cell
     * height.
     */
    private int rowCount;
    private OnSkinClickListener listener = null;

    public SkinAdapter(Context ctx, RecyclerView rvSkins, List<ExternalSkinPackage> skinList, int rowCount) {
        this.context = ctx;
        this.recyclerView = rvSkins;
        this.skins = skinList;
        this.rowCount = rowCount;
    }

    /**
     * Keeps a 165:174 width-to-height ratio and truncates toward zero; for width 540, 540 / 165 *
     * 174 is about 569.45, giving 569.
     */
    private int heightForWidth(int width) {
        return (int) ((double) width / 165 * 174);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return skins == null ? 0 : skins.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Each cell takes half the RecyclerView width. The layout manager's width is taken, as it
        // is known while the list is measured, before the first layout sets getWidth.
        int width = recyclerView.getLayoutManager().getWidth() / 2;
        int height = heightForWidth(width);
        // With rowCount 2 and a 569-pixel cell, the RecyclerView is set to 1138 pixels, so exactly
        // two rows fit.
        int recyclerHeight = height * rowCount;
        ViewGroup.LayoutParams recyclerViewParams = recyclerView.getLayoutParams();
        // Layout params are reassigned only when the height differs, since each setLayoutParams
        // call requests a new layout.
        if (recyclerViewParams.height != recyclerHeight) {
            recyclerViewParams.height = recyclerHeight;
            recyclerView.setLayoutParams(recyclerViewParams);
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        holder.rootView.setLayoutParams(params);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String imageUrl = skins.get(position).getDescImgUrl();

        // The preview stays hidden from the start of loading until it completes; a failure keeps
        // it hidden, and a cancellation leaves the visibility as it was.
        ImageLoader.getInstance().displayImage(imageUrl, holder.skinImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.skinImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.skinImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.skinImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // The click handler is attached only when a listener exists at bind time; rows bound
        // earlier get no handler until they are bound again.
        if (listener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the preview image view, not the row, together with the position
                    // captured when this row was bound.
                    listener.onSkinClick(holder.skinImage, position);
                }
            });
        }
    }

    public void setOnSkinClickListener(OnSkinClickListener l) {
        this.listener = l;
    }

    public static interface OnSkinClickListener {
        public void onSkinClick(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView skinImage;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            skinImage = (ImageView) rootView.findViewById(R.id.img_skin);
        }
    }
}
