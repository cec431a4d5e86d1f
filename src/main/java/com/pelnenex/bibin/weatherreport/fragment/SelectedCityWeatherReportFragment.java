/*
 * Shows the current weather for a comma-separated list of city ids as a vertical list of rows.
 * newInstance stores the ids in the arguments bundle, onCreate reads them back, and onCreateView
 * builds the view once and then either starts a FetchWeather task against the group endpoint or
 * shows the no-internet text. The task downloads the body on a background thread, parseWeather
 * turns it into {name, temperature, description} rows, and onPostExecute swaps them into the
 * cities list that CityAdapter reads. A failed or empty result shows a message in place of rows.
 */
package com.pelnenex.bibin.weatherreport.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.util.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The current weather of the cities whose ids it is given, one row a city.
 */
public class SelectedCityWeatherReportFragment extends Fragment {
    private static final String ARG_CITY_IDS = "com.pelnenex.bibin.weatherreport.city_ids";

    /**
     * The weather service's address. The system property kerala.weather.url points the module at
     * another service.
     */
    public static String weatherUrl() {
        // Read on each call, so a property set later changes the address for requests started
        // after that.
        return System.getProperty("kerala.weather.url", "http://api.openweathermap.org/data/2.5/");
    }

    /**
     * Comma-separated ids from the arguments, inserted unchanged into the id parameter of the
     * group request.
     */
    private String cityIds;
    /**
     * Kept after the first inflation, so later onCreateView calls return the same view and start
     * no second request.
     */
    private View view;
    private TextView message;
    /**
     * Shared by onPostExecute, which fills it, and CityAdapter, which reads it. It is final and
     * refilled in place, so the adapter always sees this one list.
     */
    private final List<String[]> cities = new ArrayList<>();
    private RecyclerView.Adapter<CityViewHolder> adapter;

    /**
     * @param cityIds the city ids, separated by commas
     */
    public static SelectedCityWeatherReportFragment newInstance(String cityIds) {
        SelectedCityWeatherReportFragment fragment = new SelectedCityWeatherReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CITY_IDS, cityIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityIds = getArguments() != null ? getArguments().getString(ARG_CITY_IDS) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_weather_report, container, false);
            message = view.findViewById(R.id.weatherMessage);
            RecyclerView list = view.findViewById(R.id.weatherList);
            list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            adapter = new CityAdapter();
            list.setAdapter(adapter);
            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                new FetchWeather().execute(weatherUrl() + "group?id=" + cityIds + "&units=metric");
            } else {
                showMessage(ConnectionDetector.KEY_NO_INTERNET);
            }
        }
        return view;
    }

    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * Each city as {name, temperature, description}.
     */
    static List<String[]> parseWeather(String json) throws Exception {
        List<String[]> result = new ArrayList<>();
        // A body without a top-level "list" array throws here, and doInBackground turns that into
        // null. Each entry must hold main.temp, while name and description fall back to empty
        // text.
        JSONArray list = new JSONObject(json).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject city = list.getJSONObject(i);
            JSONArray weather = city.optJSONArray("weather");
            // Only the first element of the weather array is read. A missing or empty array gives
            // "".
            String description = weather != null && weather.length() > 0
                    ? weather.getJSONObject(0).optString("description") : "";
            // The English locale keeps a dot as the decimal mark on every device, and %.1f rounds,
            // so 27.46 becomes "27.5 °C". The order name, temperature, description is the one
            // onBindViewHolder reads by index.
            result.add(new String[]{city.optString("name"),
                    String.format(Locale.ENGLISH, "%.1f °C", city.getJSONObject("main").getDouble("temp")),
                    description});
        }
        return result;
    }

    /**
     * An inner, non-static class, so it can reach isAdded, showMessage, cities and adapter of the
     * fragment that started it.
     */
    private class FetchWeather extends AsyncTask<String, Void, List<String[]>> {
        @Override
        protected List<String[]> doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                StringBuilder body = new StringBuilder();
                // Lines are joined without newlines. That leaves JSON unchanged, and an HTTP error
                // status makes getInputStream throw.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        body.append(line);
                    }
                } finally {
                    // In finally, so the connection is released whether reading succeeds or
                    // throws.
                    connection.disconnect();
                }
                return parseWeather(body.toString());
            } catch (Exception e) {
                // Any failure (network, HTTP status or parsing) becomes null, which onPostExecute
                // shows as the no-weather message.
                Log.d("Weather", "Exception", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<String[]> result) {
            // The task can finish after the fragment has left its activity. Without this check,
            // getString and the view updates below would run with no host.
            if (!isAdded()) {
                return;
            }
            if (result == null || result.isEmpty()) {
                showMessage(getString(R.string.no_weather));
                return;
            }
            // Hides a message left over from an earlier state once rows are available.
            message.setVisibility(View.GONE);
            // Replaces the rows rather than appending, so a second result never duplicates cities.
            cities.clear();
            cities.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView temperature;
        final TextView description;

        CityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cityName);
            temperature = itemView.findViewById(R.id.temperature);
            description = itemView.findViewById(R.id.weatherDescription);
        }
    }

    class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_row, parent, false));
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            // Indices 0, 1 and 2 follow the row order built in parseWeather.
            String[] city = cities.get(position);
            holder.name.setText(city[0]);
            holder.temperature.setText(city[1]);
            holder.description.setText(city[2]);
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }
    }
}
