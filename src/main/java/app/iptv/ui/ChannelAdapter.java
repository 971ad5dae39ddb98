/*
 * Binds a list of Channel objects to RecyclerView rows in one of two layouts chosen by the
 * constructor's type. Type 0 gives a list row with logo, name and group, and any other value gives
 * a home card with background, gradient, icon and name. Creation and binding both switch on the
 * stored viewType rather than the argument, so the holder class always matches the bind path.
 * Click, key and long-click handling go to listener classes that cast host back, which ties the
 * host's type to the mode. The list is kept as passed, not copied.
 */
package app.iptv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.iptv.player.Channel;
import com.megawifi.tv.R;

import java.util.List;

/** محول لعرض القنوات بنمطين حسب viewType */
public final class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, Glide loads and drawable name lookups.
     */
    public final Context context;

    /**
     * Each element is cast to Channel when bound.
     */
    public final List channels;
    /**
     * 0 selects the list row, and every other value selects the home card.
     */
    public final int viewType;


    /**
     * Listeners cast this to ChannelSelector in mode 0, or to ActivityHolder for home cards, so it
     * must match the mode.
     */
    public final Object host;

    /**
     * The host is passed before the type, so the argument order is context, list, host, mode.
     */
    public ChannelAdapter(Context ctx, List channels, Object host ,int type) {
        this.viewType = type;
        this.context = ctx;
        this.channels = channels;
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder holder;
        View view;
        switch (this.viewType) {
            case 0:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_channel, parent, false);
                holder = new ChannelViewHolder(view);
                holder.logo = view.findViewById(R.id.ivChannelLogo);
                holder.name = view.findViewById(R.id.tvChannelName);
                holder.group = view.findViewById(R.id.tvChannelGroup);
                return holder;
            default:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_channel_home, parent, false);
                ChannelHomeViewHolder channelHolder = new ChannelHomeViewHolder(view);
                channelHolder.cardBg = view.findViewById(R.id.ivCardBg);
                channelHolder.gradient = view.findViewById(R.id.vGradient);
                channelHolder.icon = view.findViewById(R.id.ivChannelIcon);
                channelHolder.name = view.findViewById(R.id.tvChannelName);
                return channelHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                ChannelViewHolder h = (ChannelViewHolder) holder;
                Channel ch = (Channel) channels.get(position);
                h.name.setText(ch.getName());

                h.group.setText(ch.getGroup());
                // An empty logo URL shows the built-in TV icon without a network load. getLogoUrl
                // must return non-null here.
                if (!ch.getLogoUrl().isEmpty()) {
                    // ic_tv is shown while loading and stays if the load fails.
                    Glide.with(context).load(ch.getLogoUrl()).placeholder(R.drawable.ic_tv)
                            .error(R.drawable.ic_tv).into(h.logo);
                } else {
                    h.logo.setImageResource(R.drawable.ic_tv);
                }
                // Listeners are created on every bind, so a recycled row acts on the channel it
                // now shows. The key listener casts host to ChannelSelector.
                h.itemView.setOnClickListener(new RowClickListener(1, this, ch));
                h.itemView.setOnKeyListener(new ChannelKeyListener(this, ch));
                return;
            default:
                ChannelHomeViewHolder homeHolder = (ChannelHomeViewHolder) holder;
                String drawableName;
                String logo;
                Channel channel = (Channel) channels.get(position);
                homeHolder.name.setText(channel.getName());
                logo = channel.getLogoUrl();
                int resId;
                ImageView icon = homeHolder.icon;
                View gradient = homeHolder.gradient;
                // The logo selects one of four looks. A '@drawable/' name containing bein_logo,
                // card_ or img_ is a full card image. Another '@drawable/' name gives a faint
                // background plus icon. Null or empty gives a faint launcher icon, and any other
                // string is loaded as an image URL. Icons picked in the add dialog are
                // '@drawable/img_…', so they take the full card branch.
                ImageView cardBg = homeHolder.cardBg;
                // شعار محلي من drawable يحمل صورة بطاقة كاملة
                if (logo == null || !logo.startsWith("@drawable/") || !(logo.contains("bein_logo") || logo.contains("card_") || logo.contains("img_"))) {
                    // Reached for null logos, non-drawable strings, and drawable names without the
                    // three markers.
                    if (logo == null || !logo.startsWith("@drawable/")) {
                        // With no logo, the launcher icon shows at 18% opacity under the gradient
                        // and the icon view is hidden.
                        if (logo == null || logo.isEmpty()) {
                            cardBg.setImageResource(R.mipmap.ic_launcher);
                            cardBg.setAlpha(0.18f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            gradient.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                        } else {
                            // Alpha, scale type and visibilities are set in every branch because a
                            // recycled holder keeps whatever the previous bind left. The string is
                            // loaded as a URL with img_bein1 as placeholder and error image.
                            cardBg.setAlpha(1.0f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            gradient.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                            Glide.with(context).load(logo).placeholder(R.drawable.img_bein1)
                                    .error(R.drawable.img_bein1).transform(new CenterCrop()).into(cardBg);
                        }
                    } else {
                        // substring(10) strips the ten characters of '@drawable/', so
                        // '@drawable/ic_news' becomes 'ic_news'.
                        drawableName = logo.substring(10);
                        // getIdentifier returns 0 when the package has no drawable of that name.
                        resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                        if (resId != 0) {
                            cardBg.setImageResource(resId);
                            cardBg.setAlpha(0.18f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            // For an unknown name, the background falls back to the launcher icon
                            // at 12%.
                            cardBg.setImageResource(R.mipmap.ic_launcher);
                            cardBg.setAlpha(0.12f);
                        }
                        gradient.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                        // A missing drawable shows ic_sport_star as the icon. A found one is used
                        // both as the faint background and as the icon.
                        if (resId == 0) {
                            resId = R.drawable.ic_sport_star;
                        }
                        icon.setImageResource(resId);
                    }
                } else {
                    // A found full card drawable shows at full opacity with the gradient hidden. A
                    // missing one shows the launcher icon at 15% with the gradient.
                    drawableName = logo.substring(10);
                    resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                    if (resId != 0) {
                        cardBg.setImageResource(resId);
                        cardBg.setAlpha(1.0f);
                        cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        gradient.setVisibility(View.GONE);
                    } else {
                        cardBg.setImageResource(R.mipmap.ic_launcher);
                        cardBg.setAlpha(0.15f);
                        gradient.setVisibility(View.VISIBLE);
                    }
                    icon.setVisibility(View.GONE);
                }
                // Home cards open the player on click and show a menu on long press, and both
                // listeners cast host to ActivityHolder.
                homeHolder.itemView.setOnClickListener(new ChannelClickListener(this, homeHolder, channel));
                homeHolder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, homeHolder, channel));
                return;
        }
    }

    @Override
    public int getItemCount() {
        // Both modes count the same list.
        switch (this.viewType) {
            case 0:
              return channels.size();
            default:
                return channels.size();
        }
    }
}
