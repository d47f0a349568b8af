// Stand-in for the thermal camera SDK's discovery listener.
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;

public interface DiscoveryEventListener {
    void onCameraFound(Identity identity);

    void onDiscoveryError(CommunicationInterface communicationInterface, ErrorCode errorCode);
}
