/*
 * Declares FollowFansAdapter as an empty class with no members.
 */
package cn.com.sysato.app.main.adapter

class FollowFansAdapter
