/*
 * Test fixtures that return VAST XML strings, with tracker and media URLs filled in from
 * parameters so tests can point them at a LoopbackServer. inline builds a full audio ad, and
 * wrapper builds one that points to another tag. trimIndent drops the first and last blank lines,
 * so the XML declaration is the first characters of the string, as XML requires.
 */
package com.ad.core

/** VAST documents made for the tests. */
object VastSamples {
    /**
     * The one InLine ad has two Impressions; a Verification with an omid script, parameters and a
     * verificationNotExecuted tracker; a Linear with a 5-second skipoffset, a 30-second duration,
     * six tracking events and three MediaFiles; a companion with static and iframe resources; and
     * a second verification inside an AdVerifications Extension. With the default mediaUrl the
     * files end in ad.mp3?q=low, ad.mp3 and ad.mp3.mp4, because the template adds .mp4 to the
     * whole value. Macros such as [TIMESTAMP] stay unexpanded. Elements VastDocument does not
     * model, like Pricing or CustomClick, are included as well.
     */
    fun inline(mediaUrl: String = "http://127.0.0.1/ad.mp3", trackerBase: String = "http://127.0.0.1") = """
<?xml version="1.0" encoding="UTF-8"?>
<VAST version="4.1">
  <Ad id="ad-1" sequence="1" adType="audio">
    <InLine>
      <AdSystem version="2.0">Test Ad Server</AdSystem>
      <AdTitle>Spring Sale</AdTitle>
      <Description>Thirty seconds of savings</Description>
      <AdServingId>serving-42</AdServingId>
      <Expires>3600</Expires>
      <Advertiser id="adv-7">Corner Shop</Advertiser>
      <Pricing model="CPM" currency="USD"><![CDATA[ 12.50 ]]></Pricing>
      <Category authority="https://iabtechlab.com">IAB1-1</Category>
      <Error><![CDATA[$trackerBase/error?code=[ERRORCODE]]]></Error>
      <Impression id="imp-1"><![CDATA[$trackerBase/impression?ts=[TIMESTAMP]&uri=[ASSETURI]]]></Impression>
      <Impression id="imp-2"><![CDATA[$trackerBase/impression2]]></Impression>
      <ViewableImpression id="vi-1">
        <Viewable><![CDATA[$trackerBase/viewable]]></Viewable>
        <NotViewable><![CDATA[$trackerBase/notviewable]]></NotViewable>
      </ViewableImpression>
      <AdVerifications>
        <Verification vendor="vendor.example">
          <JavaScriptResource apiFramework="omid" browserOptional="true"><![CDATA[https://verify.example/omid.js]]></JavaScriptResource>
          <VerificationParameters><![CDATA[param=1]]></VerificationParameters>
          <TrackingEvents>
            <Tracking event="verificationNotExecuted"><![CDATA[$trackerBase/vne?r=[REASON]]]></Tracking>
          </TrackingEvents>
        </Verification>
      </AdVerifications>
      <Creatives>
        <Creative id="cr-1" adId="ad-id-1" sequence="1">
          <UniversalAdId idRegistry="ad-id.org">UAI-1</UniversalAdId>
          <CreativeExtensions>
            <CreativeExtension type="application/json"><![CDATA[{"a":1}]]></CreativeExtension>
          </CreativeExtensions>
          <Linear skipoffset="00:00:05">
            <Duration>00:00:30.000</Duration>
            <AdParameters><![CDATA[{"k":"v"}]]></AdParameters>
            <MediaFiles>
              <MediaFile id="mf-low" delivery="progressive" type="audio/mpeg" bitrate="64"><![CDATA[$mediaUrl?q=low]]></MediaFile>
              <MediaFile id="mf-high" delivery="progressive" type="audio/mpeg" bitrate="128"><![CDATA[$mediaUrl]]></MediaFile>
              <MediaFile id="mf-video" delivery="progressive" type="video/mp4" width="640" height="360" bitrate="900"><![CDATA[$mediaUrl.mp4]]></MediaFile>
            </MediaFiles>
            <VideoClicks>
              <ClickThrough id="ct"><![CDATA[https://shop.example/]]></ClickThrough>
              <ClickTracking><![CDATA[$trackerBase/click]]></ClickTracking>
              <CustomClick id="cc"><![CDATA[$trackerBase/custom]]></CustomClick>
            </VideoClicks>
            <TrackingEvents>
              <Tracking event="start"><![CDATA[$trackerBase/start]]></Tracking>
              <Tracking event="firstQuartile"><![CDATA[$trackerBase/firstQuartile]]></Tracking>
              <Tracking event="midpoint"><![CDATA[$trackerBase/midpoint]]></Tracking>
              <Tracking event="thirdQuartile"><![CDATA[$trackerBase/thirdQuartile]]></Tracking>
              <Tracking event="complete"><![CDATA[$trackerBase/complete]]></Tracking>
              <Tracking event="progress" offset="00:00:10"><![CDATA[$trackerBase/progress]]></Tracking>
            </TrackingEvents>
          </Linear>
        </Creative>
        <Creative id="cr-2" sequence="1">
          <CompanionAds>
            <Companion id="comp-1" width="300" height="250">
              <StaticResource creativeType="image/png"><![CDATA[https://cdn.example/banner.png]]></StaticResource>
              <IFrameResource><![CDATA[https://cdn.example/frame.html]]></IFrameResource>
              <CompanionClickThrough><![CDATA[https://shop.example/companion]]></CompanionClickThrough>
              <TrackingEvents>
                <Tracking event="creativeView"><![CDATA[$trackerBase/companionView]]></Tracking>
              </TrackingEvents>
            </Companion>
          </CompanionAds>
        </Creative>
      </Creatives>
      <Extensions>
        <Extension type="AdVerifications">
          <AdVerifications>
            <Verification vendor="ext.vendor">
              <JavaScriptResource apiFramework="omid"><![CDATA[https://verify.example/ext.js]]></JavaScriptResource>
            </Verification>
          </AdVerifications>
        </Extension>
        <Extension type="custom"><Value>x</Value></Extension>
      </Extensions>
    </InLine>
  </Ad>
</VAST>
""".trimIndent()

    /**
     * A wrapper ad with no XML declaration, whose VASTAdTagURI is nextUrl. It carries its own
     * error, impression, start tracker and verification. Its tracker paths all start with
     * wrapper-, unlike inline's, and its Linear lists only the start tracker, with no MediaFiles
     * or Duration.
     */
    fun wrapper(nextUrl: String, trackerBase: String = "http://127.0.0.1") = """
<VAST version="4.1">
  <Ad id="wrap-1">
    <Wrapper followAdditionalWrappers="true">
      <AdSystem>Wrapper Server</AdSystem>
      <VASTAdTagURI><![CDATA[$nextUrl]]></VASTAdTagURI>
      <Error><![CDATA[$trackerBase/wrapper-error]]></Error>
      <Impression><![CDATA[$trackerBase/wrapper-impression]]></Impression>
      <Pricing model="CPM" currency="EUR">3.00</Pricing>
      <Creatives>
        <Creative sequence="1">
          <Linear>
            <TrackingEvents>
              <Tracking event="start"><![CDATA[$trackerBase/wrapper-start]]></Tracking>
            </TrackingEvents>
          </Linear>
        </Creative>
      </Creatives>
      <AdVerifications>
        <Verification vendor="wrapper.vendor">
          <JavaScriptResource apiFramework="omid"><![CDATA[https://verify.example/wrapper.js]]></JavaScriptResource>
        </Verification>
      </AdVerifications>
    </Wrapper>
  </Ad>
</VAST>
""".trimIndent()
}
