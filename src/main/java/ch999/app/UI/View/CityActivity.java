package ch999.app.UI.View;

import com.ch999.topic.View.fragment.AllCityActivity;

/**
 * The City route's city picker: the topic part's TopicAllCityFragment, hosted as AllCityActivity hosts it.
 */
public class CityActivity extends AllCityActivity {
}
