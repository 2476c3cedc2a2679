// Stand-in for the AWS Chime SDK EGL factory (software.aws.chimesdk:amazon-chime-sdk, not served here):
// there is no GPU renderer here, so the factory only stands for the shared context the callers pass around.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

interface EglCoreFactory

class DefaultEglCoreFactory : EglCoreFactory
