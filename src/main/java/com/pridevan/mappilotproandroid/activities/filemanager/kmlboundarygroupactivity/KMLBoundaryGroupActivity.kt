/*
 * Shows the contents of one KML boundary group file as a list split into sections. onCreate reads
 * the file path and title from intent extras. loadTable then parses the file into a
 * KMLBoundaryGroup and gives a flat list of headers and items to KMLBoundaryGroupListAdapter,
 * along with an Intent aimed at NewMissionActivity that a row tap launches.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class KMLBoundaryGroupActivity : MMEActivity() {

    lateinit var listView: ListView
    var listAdapter: KMLBoundaryGroupListAdapter? = null
    private var filePath = ""

    private fun loadTable() {

        val boundaryGroup = KMLBoundaryGroup(filePath)

        // In this flat list a String is a section header and the KMLBoundary items after it belong
        // to that section. For example, 2 boundaries and 0 lines give ["Boundaries", b1, b2], with
        // no "Lines" header.
        val groups: MutableList<Any> = mutableListOf()

        if (boundaryGroup.boundaries.isNotEmpty()) {
            groups.add("Boundaries")
            groups.addAll(boundaryGroup.boundaries)
        }

        if (boundaryGroup.lines.isNotEmpty()) {
            groups.add("Lines")
            groups.addAll(boundaryGroup.lines)
        }

        listAdapter = KMLBoundaryGroupListAdapter(this, groups)
        listAdapter?.intent = Intent(this, NewMissionActivity::class.java)
        listAdapter?.activityInit = this
        listView.adapter = listAdapter

    }

    fun onBackButton() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_boundary_group_kml)

        val backLabel = findViewById<TextView>(R.id.KmlBoundaryGroupBackTextView)
        backLabel.setOnClickListener(View.OnClickListener { onBackButton() })

        val extras = intent.extras
        if (extras != null) {
            extras.getString("kmlBoundaryGroupFilePath")?.let { filePath = it }
        }

        // The title label keeps its layout text when no title extra is passed.
        val fileTitle = intent.extras?.getString("kmlBoundaryGroupTitle")
        if (fileTitle != null) {
            val title = findViewById<TextView>(R.id.KmlBoundaryGroupTitleView)
            title.text = fileTitle
        }

        // listView must be assigned before loadTable sets its adapter, because reading an unset
        // lateinit throws.
        this.listView = findViewById(R.id.kmlBoundaryGroupListView)

        messageManager = AndroidAlertMessageManager(this)
        loadTable()

        hideSystemBarsa()

    }

}
