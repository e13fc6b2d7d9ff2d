/*
 * Shows one converter fragment at a time beside a navigation drawer of section titles. Tapping
 * drawer row p calls showSection(p + 1), newSection maps that number to a converter, and the new
 * fragment replaces whatever the container held. The drawer toggle is built in onCreate, synced in
 * onPostCreate and given menu clicks first, so it must exist before those later callbacks run.
 * Each converter later reports its number through onSectionAttached, which sets the title.
 */
package com.uwemo.scientificconverter.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.uwemo.scientificconverter.R;

import ui.converter.AreaConverterFragment;
import ui.converter.DataSizeConverterFragment;
import ui.converter.DensityConverterFragment;
import ui.converter.EnergyFragment;
import ui.converter.ForceFragment;
import ui.converter.LengthFragment;
import ui.converter.MassConverterFragment;
import ui.converter.PowerConverterFragment;
import ui.converter.PressureConverterFragment;
import ui.converter.SpeedConverterFragment;
import ui.converter.TemperatureConverterFragment;
import ui.converter.VolumeConverterFragment;

/**
 * Hosts one converter at a time. The drawer lists the twelve sections in the order of
 * R.array.section_titles; section n (from 1) is shown by the fragment made by newInstance(n).
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.section_titles)));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            showSection(position + 1);
            drawerLayout.closeDrawers();
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the converter that was shown, so section 1
        // is added only on a fresh start; adding it again would replace the restored one.
        if (savedInstanceState == null) {
            showSection(1);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate's restore makes the toggle icon match whether the drawer is open
        // or closed.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private void showSection(int sectionNumber) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newSection(sectionNumber))
                .commit();
    }

    private static Fragment newSection(int sectionNumber) {
        // Numbers 1 to 11 map one to one; every other value, 12 or any out-of-range number, falls
        // to default and gives the volume converter. Each fragment gets its own number back, e.g.
        // 6 makes LengthFragment.newInstance(6).
        switch (sectionNumber) {
            case 1: return AreaConverterFragment.newInstance(sectionNumber);
            case 2: return DataSizeConverterFragment.newInstance(sectionNumber);
            case 3: return DensityConverterFragment.newInstance(sectionNumber);
            case 4: return EnergyFragment.newInstance(sectionNumber);
            case 5: return ForceFragment.newInstance(sectionNumber);
            case 6: return LengthFragment.newInstance(sectionNumber);
            case 7: return MassConverterFragment.newInstance(sectionNumber);
            case 8: return PowerConverterFragment.newInstance(sectionNumber);
            case 9: return PressureConverterFragment.newInstance(sectionNumber);
            case 10: return SpeedConverterFragment.newInstance(sectionNumber);
            case 11: return TemperatureConverterFragment.newInstance(sectionNumber);
            default: return VolumeConverterFragment.newInstance(sectionNumber);
        }
    }

    /**
     * Called by each converter from onAttach: shows that section's name as the title.
     */
    public void onSectionAttached(int sectionNumber) {
        // Sections start at 1 and the array at 0, so section 11 reads index 10; a number below 1
        // or past the array's length throws ArrayIndexOutOfBoundsException.
        setTitle(getResources().getStringArray(R.array.section_titles)[sectionNumber - 1]);
    }
}
