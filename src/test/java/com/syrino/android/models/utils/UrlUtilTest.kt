package com.syrino.android.models.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// Which hosts count as the community's own API hosts.
class UrlUtilTest {

  @Test
  fun apiUrlHostMatchesTheDomainOrItsSubdomainsOnly() {
    assertTrue(UrlUtil.isValidApiUrl("https://communityapp.example/api/v1/users"))
    assertTrue(UrlUtil.isValidApiUrl("https://api.communityapp.example/api/v1/users"))
    assertTrue(UrlUtil.isValidApiUrl("https://short.example/x"))
    assertFalse(UrlUtil.isValidApiUrl("https://mycommunityapp.example/api/v1/users"))
    assertFalse(UrlUtil.isValidApiUrl("https://othershort.example/x"))
  }
}
