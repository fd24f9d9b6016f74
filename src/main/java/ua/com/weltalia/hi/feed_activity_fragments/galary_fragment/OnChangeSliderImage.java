package ua.com.weltalia.hi.feed_activity_fragments.galary_fragment;

import com.daimajia.slider.library.SliderLayout;

public class OnChangeSliderImage {

	private OnChangeSliderImageListener	onChangeSliderImageListener;
	/**
	 * -1 never equals a slider position, so the first poll always reports the starting position.
	 */
	private int					currentPosition	= -1;
	private SliderLayout		sliderLayout;

	public interface OnChangeSliderImageListener {

		void onChangeSlider(int position);
	}

	public OnChangeSliderImage(SliderLayout sliderLayout,
		OnChangeSliderImageListener onChangeSliderImageListener) {
		this.onChangeSliderImageListener = onChangeSliderImageListener;
		this.sliderLayout = sliderLayout;

		start();
	}

	// Polls the slider position every 200 ms and notifies the listener on change
	private void start() {
		// Each run schedules the next on the slider itself, so polling continues every 200 ms while
		// the slider is in a window, waits while it is out of one, and ends with its screen.
		if (sliderLayout != null) {
			if (currentPosition != sliderLayout.getCurrentPosition()) {
				currentPosition = sliderLayout.getCurrentPosition();

				if (onChangeSliderImageListener != null)
					onChangeSliderImageListener.onChangeSlider(currentPosition);
			}

			sliderLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					start();
				}
			}, 200);
		}
	}
}
