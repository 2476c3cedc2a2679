package com.syrino.android.data.json.jira

/**
 * A Jira project (a squad that bugs can be filed to).
 */
class JiraProjectData : JiraObjectData()
