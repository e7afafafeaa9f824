// Stand-in for the NetEase IM UIKit's session Container (com.netease.nim.uikit.business.session.module.Container,
// not served): the chat screen's context handed to its parts; the app only keeps a field of this type.
package com.netease.nim.uikit.business.session.module;

public class Container {
}
