// Stand-in for NetEase UIKit's robot-message layout element of that name (the UIKit is not served). The app only
// declares a field of this type (PlayShortVideoActivity), so it has no members.
package com.netease.nim.uikit.business.robot.parser.elements.group;

public class LinearLayout {
}
