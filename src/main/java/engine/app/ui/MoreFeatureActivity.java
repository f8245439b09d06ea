/*
 * Shows an image banner inside a card and opens a link when the card is tapped. onCreate loads the
 * image from the bannerurl extra with Picasso. It keeps the clickurl extra in a field, which the
 * click listener passes to launchWebsite, and that hands it to whatever app handles an ACTION_VIEW
 * intent.
 */
package engine.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

public class MoreFeatureActivity extends Activity {
    public String clickUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_feature_dialog_layout);
        CardView cardView = findViewById(R.id.mcv);

        ImageView imageView = findViewById(R.id.iv_moreFeature);
        Intent intent = getIntent();
        clickUrl = intent.getStringExtra("clickurl");
        String imagUrl = intent.getStringExtra("bannerurl");
        // With no bannerurl, no image load is started and the view keeps what the layout gives it.
        if (imagUrl != null) {
            Picasso.get().load(imagUrl).into(imageView);
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchWebsite(clickUrl);
            }
        });
    }

    /**
     * A null URL makes a tap do nothing. Any failure to start a viewer, such as no app handling
     * the URI, is only logged, and this screen stays open.
     */
    private void launchWebsite(String clickUrl) {
        if (clickUrl != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
