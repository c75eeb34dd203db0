/*
 * Inflates a banner layout with an image and two texts, registers the view in FeatureManager's
 * shared view list, and starts a feature fetch. refresh copies FeatureManager.currentFeature into
 * the image and texts, so it needs that feature and its data to be set. A tap opens the feature's
 * market link, or shows a toast when the link cannot be opened.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doodlemobile.gamecenter.feature.FeatureInfo;
import com.doodlemobile.gamecenter.feature.FeatureManager;
import com.lantaren.sdw.monsterwar.R$id;
import com.lantaren.sdw.monsterwar.R$layout;

/**
 * Banner showing the featured game; a tap opens its market link.
 */
public class FeatureView extends RelativeLayout implements View.OnClickListener
{
	private ImageView image = null;
	private TextView gameName = null;
	private TextView companyName = null;

	public FeatureView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(context).inflate(R$layout.dm_featureview_layout, this);
		image = findViewById(R$id.feature_image);
		gameName = findViewById(R$id.feature_gamename);
		companyName = findViewById(R$id.feature_companyname);
		setOnClickListener(this);

		// Every constructed view is added to the shared list, and every construction calls start,
		// which creates a new manager and posts another init task and check task to the worker.
		FeatureManager.featureViews.add(this);
		FeatureManager.start(context);
	}

	public void refresh()
	{
		final FeatureInfo feature = FeatureManager.currentFeature;

		// The whole byte array is decoded, so currentFeature and its data must both be non-null,
		// which is the test FeatureManager.isEnabled makes.
		image.setImageBitmap(BitmapFactory.decodeByteArray(feature.data, 0, feature.data.length));
		gameName.setText(feature.gameName);
		companyName.setText(feature.companyName);
	}

	@Override
	public void onClick(final View view)
	{
		// A tap before any feature has been fetched does nothing.
		if(FeatureManager.currentFeature != null)
		{
			try
			{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FeatureManager.currentFeature.marketUri)));
			}
			catch (Exception ignore)
			{
				// Any failure to start the view activity, such as no app handling the market
				// scheme, gives this toast instead of a crash.
				Toast.makeText(getContext(), "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
				ignore.printStackTrace();
			}
		}
	}
}
