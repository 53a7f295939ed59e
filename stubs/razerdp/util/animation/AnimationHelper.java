// A small replacement of the popup library's animation helper, written for this project.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/** {@code AnimationHelper.asAnimation().withTranslation(cfg).toShow()} builds a popup animation. */
public final class AnimationHelper {

    private static final long DURATION = 300;

    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static final class AnimationBuilder {

        private final List<TranslationConfig> mTranslations = new ArrayList<>();

        AnimationBuilder() {
        }

        public AnimationBuilder withTranslation(TranslationConfig config) {
            mTranslations.add(config);
            return this;
        }

        public Animation toShow() {
            return build();
        }

        public Animation toDismiss() {
            return build();
        }

        private Animation build() {
            AnimationSet set = new AnimationSet(false);
            for (TranslationConfig config : mTranslations) {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, config.fromX, Animation.RELATIVE_TO_SELF, config.toX,
                        Animation.RELATIVE_TO_SELF, config.fromY, Animation.RELATIVE_TO_SELF, config.toY);
                animation.setDuration(DURATION);
                set.addAnimation(animation);
            }
            set.setDuration(DURATION);
            set.setFillAfter(true);
            return set;
        }
    }
}
