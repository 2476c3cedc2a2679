/*
 * Calls UrlUtil's helpers on fixed URLs and compares the results, each probed with an edge case:
 * host checks, scheme fixes, filling the muat placeholder and parsing a space id.
 */
package com.syrino.android.models.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// Which hosts count as the community's own API hosts, and the links the app rewrites.
class UrlUtilTest {

  @Test
  fun apiUrlHostMatchesTheDomainOrItsSubdomainsOnly() {
    assertTrue(UrlUtil.isValidApiUrl("https://communityapp.example/api/v1/users"))
    assertTrue(UrlUtil.isValidApiUrl("https://api.communityapp.example/api/v1/users"))
    assertTrue(UrlUtil.isValidApiUrl("https://short.example/x"))
    // Rejected even though the host ends in the domain's text, because a match needs a dot before
    // the domain or the whole host.
    assertFalse(UrlUtil.isValidApiUrl("https://mycommunityapp.example/api/v1/users"))
    assertFalse(UrlUtil.isValidApiUrl("https://othershort.example/x"))
  }

  @Test
  fun schemeFixesTouchOnlyTheUrlsOwnScheme() {
    // Only the leading scheme changes, and the http inside the query stays as it is.
    assertEquals("https://h.example/go?to=http://o.example", UrlUtil.fixSchemeCase("HTTPS://h.example/go?to=http://o.example"))
    assertEquals("https://h.example/i.png?src=http://o.example", UrlUtil.replaceHttpWithHttps("https://h.example/i.png?src=http://o.example"))
  }

  @Test
  fun muatPlaceholderIsFilledAndTheRestKeptAsGiven() {
    assertEquals("https://h.example/p?q=a%26b+c&muat=T", UrlUtil.fillPlaceholderMuat("https://h.example/p?q=a%26b+c&muat=\$MUAT\$", "T"))
    // The encoded placeholder still counts next to a lone % that is not a valid escape.
    assertTrue(UrlUtil.requiresMuat("https://h.example/p?off=50%&muat=%24MUAT%24"))
    assertEquals("https://h.example/p?off=50%&muat=T", UrlUtil.fillPlaceholderMuat("https://h.example/p?off=50%&muat=%24MUAT%24", "T"))
  }

  @Test
  fun spacePathWithoutAnIdGivesNoSpaceId() {
    // A non-numeric segment gives 0, not an exception.
    assertEquals(0L, UrlUtil.extractSpaceId("https://h.example/spaces/new"))
    assertEquals(11L, UrlUtil.extractSpaceId("https://h.example/spaces/11"))
  }
}
