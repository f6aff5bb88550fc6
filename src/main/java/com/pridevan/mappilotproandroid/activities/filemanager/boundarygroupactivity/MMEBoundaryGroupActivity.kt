/*
 * Shows the boundaries of one group as a list. onCreate reads the group UUID from the launching
 * intent's extras and then calls loadTable. loadTable asks mmeBoundariesHandler for the group,
 * whose name becomes the title, and for the group's boundaries. The boundaries fill an
 * MMEBoundaryGroupListAdapter that is given this activity and an intent for NewMissionActivity.
 * The adapter is installed from inside the handler callback rather than directly in onCreate.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryInfo
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class MMEBoundaryGroupActivity : MMEActivity() {

    /**
     * Stays null until the boundaries callback builds an adapter through setListAdapter.
     */
    private var listAdapter: MMEBoundaryGroupListAdapter? = null

    lateinit var listView: ListView

    /**
     * Stays empty unless the intent carries "MMEBoundaryGroupUUID", and is passed unchanged to
     * every handler query.
     */
    var groupUUID = ""

    fun getListAdapter(): MMEBoundaryGroupListAdapter? {
        return listAdapter
    }

    fun onBackButton() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boundary_group)
        findViewById<TextView>(R.id.MMEBoundaryGroupBackTextView).setOnClickListener { onBackButton() }

        val bundle = this.intent.extras
        if (bundle != null) {
            // If the key is missing or null, groupUUID keeps its previous value.
            bundle.getString("MMEBoundaryGroupUUID")?.let { groupUUID = it }
        }

        listView = findViewById<ListView>(R.id.MMEBoundaryGroupListView)
        this.messageManager = AndroidAlertMessageManager(this)

        loadTable()

        hideSystemBarsa()
    }

    private fun loadTable() {

        // A null group leaves the title text as it is.
        fun runAfterGroup(groupInfo: MMEBoundaryGroupInfo?) {
            if (groupInfo !=null) {
                findViewById<TextView>(R.id.MMEBoundaryGroupTitleView).setText(groupInfo.name)
            }
        }
        mmeBoundariesHandler.getGroup(groupUUID) {
            groupInfo -> runAfterGroup(groupInfo)
        }
        mmeBoundariesHandler.getGroup(groupUUID) {
            groupInfo -> runAfterGroup(groupInfo)
        }

        // The list is typed Any because the adapter also renders String entries as section
        // headers, but here only boundaries are added to it.
        val theList = mutableListOf<Any>()

        // Both branches install the adapter in the same way, so a null result still shows a list,
        // built over the empty theList.
        val runAfterLoad: (List<MMEBoundaryInfo>?) -> Unit = { boundaryInfos ->

            boundaryInfos?.let {
                for (boundaryInfo in boundaryInfos) {
                    theList.add(boundaryInfo)
                }
                this.setListAdapter(
                    MMEBoundaryGroupListAdapter(
                        this,
                        theList
                    )
                )

                // The adapter reuses this single intent for every row tap and rewrites its extras
                // on each tap.
                this.listAdapter?.intent = Intent(this, NewMissionActivity::class.java)

                // activityInit is lateinit in the adapter and is read for each boundary row, so it
                // is set before the adapter is attached to listView.
                this.listAdapter?.activityInit = this
                this.listView.adapter = this.listAdapter
            } ?: run {

                // put out an empty list view
                this.setListAdapter(
                    MMEBoundaryGroupListAdapter(
                        this,
                        theList
                    )
                )

                this.listAdapter?.intent = Intent(this, NewMissionActivity::class.java)

                this.listAdapter?.activityInit = this
                this.listView.adapter = this.listAdapter
            }
        }

        mmeBoundariesHandler.getUserBoundaries(groupUUID, runAfterLoad)
    }

    fun setListAdapter(listAdapter: MMEBoundaryGroupListAdapter?) {
        this.listAdapter = listAdapter
    }
}
