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

    public final Context context;

    /**
     * Held by reference, not copied; items are cast to Channel, so callers notify after changing
     * it.
     */
    public final List channels;
    /**
     * Fixed per adapter: 0 uses item_channel with ChannelViewHolder, any other value the home card
     * with ChannelHomeViewHolder.
     */
    public final int viewType;


    /**
     * Listeners cast this to ChannelSelector in mode 0, or to ChannelActions and ActivityHolder
     * for home cards, so it must match the mode.
     */
    public final Object host;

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
        // The viewType argument is ignored; every row uses the layout picked by the field.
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
        Context context = this.context;
        switch (this.viewType) {
            case 0:
                ChannelViewHolder h = (ChannelViewHolder) holder;
                Channel ch = (Channel) channels.get(position);
                h.name.setText(ch.getName());

                h.group.setText(ch.getGroup());
                // getLogoUrl must not be null here; an empty value skips loading and shows ic_tv.
                if (!ch.getLogoUrl().isEmpty()) {
                    Glide.with(context).load(ch.getLogoUrl()).placeholder(R.drawable.ic_tv)
                            .error(R.drawable.ic_tv).into(h.logo);
                } else {
                    // Set on every bind because recycled holders keep the previous channel's
                    // image.
                    h.logo.setImageResource(R.drawable.ic_tv);
                }
                h.itemView.setOnClickListener(new RowClickListener(1, this, ch));
                // Lets remote D-pad centre and Enter select the channel, not only touch.
                h.itemView.setOnKeyListener(new ChannelKeyListener(this, ch));
                return;
            default:
                ChannelHomeViewHolder holder2 = (ChannelHomeViewHolder) holder;
                String drawableName;
                String localLogo;
                Channel channel = (Channel) channels.get(position);
                holder2.name.setText(channel.getName());
                // The logo value decides the card. Null or empty gives a faint launcher icon. A
                // "@drawable/" name containing bein_logo, card_ or img_ fills the card. Any other
                // "@drawable/" name gives a faint background plus an icon. Anything else is loaded
                // by Glide as a URL.
                localLogo = channel.getLogoUrl();
                int localResId;
                ImageView icon = holder2.icon;
                View gradient = holder2.gradient;
                ImageView cardBg = holder2.cardBg;
                // شعار محلي من drawable يحمل صورة بطاقة كاملة
                if (localLogo == null || !localLogo.startsWith("@drawable/") || !(localLogo.contains("bein_logo") || localLogo.contains("card_") || localLogo.contains("img_"))) {
                    // Reached for null, URL values, and drawable names without a card marker.
                    if (localLogo == null || !localLogo.startsWith("@drawable/")) {
                        if (localLogo == null || localLogo.isEmpty()) {
                            cardBg.setImageResource(R.mipmap.ic_launcher);
                            cardBg.setAlpha(0.18f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            gradient.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                        } else {
                            cardBg.setAlpha(1.0f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            gradient.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                            Glide.with(context).load(localLogo).placeholder(R.drawable.img_bein1)
                                    .error(R.drawable.img_bein1).transform(new CenterCrop()).into(cardBg);
                        }
                    } else {
                        // "@drawable/" is 10 characters, so "@drawable/news" yields "news".
                        drawableName = localLogo.substring(10);
                        // getIdentifier returns 0 when the app has no drawable by that name.
                        localResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                        if (localResId != 0) {
                            cardBg.setImageResource(localResId);
                            cardBg.setAlpha(0.18f);
                            cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            cardBg.setImageResource(R.mipmap.ic_launcher);
                            cardBg.setAlpha(0.12f);
                        }
                        gradient.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                        // Unknown names fall back to ic_sport_star for the icon; the background
                        // already uses the launcher icon.
                        if (localResId == 0) {
                            localResId = R.drawable.ic_sport_star;
                        }
                        icon.setImageResource(localResId);
                    }
                } else {
                    // Same prefix strip, e.g. "@drawable/img_bein1" becomes "img_bein1".
                    drawableName = localLogo.substring(10);
                    localResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                    if (localResId != 0) {
                        cardBg.setImageResource(localResId);
                        cardBg.setAlpha(1.0f);
                        cardBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // An opaque full card needs no gradient; on a miss the faint launcher icon
                        // shows with it.
                        gradient.setVisibility(View.GONE);
                    } else {
                        cardBg.setImageResource(R.mipmap.ic_launcher);
                        cardBg.setAlpha(0.15f);
                        gradient.setVisibility(View.VISIBLE);
                    }
                    icon.setVisibility(View.GONE);
                }
                // Set again on each bind so a recycled holder acts on the channel now shown.
                holder2.itemView.setOnClickListener(new ChannelClickListener(this, holder2, channel));
                holder2.itemView.setOnLongClickListener(new ChannelLongClickListener(this, holder2, channel));
                return;
        }
    }

    @Override
    public int getItemCount() {
        // Both modes show one row per channel.
        switch (this.viewType) {
            case 0:
              return channels.size();
            default:
                return channels.size();
        }
    }
}
