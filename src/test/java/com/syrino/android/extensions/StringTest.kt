package com.syrino.android.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

// The URL helpers that add parameters or path segments to links the backend sends, and colour parsing.
class StringTest {

  @Test
  fun addingToAUrlKeepsItsQueryAsGiven() {
    assertEquals("https://h.example/i.png?w=10", "https://h.example/i.png".addQueryParameter("w", "10"))
    assertEquals("https://h.example/i.png?sig=a%26b%3Dc&w=10#top",
        "https://h.example/i.png?sig=a%26b%3Dc#top".addQueryParameter("w", "10"))
    assertEquals("https://h.example/1/settings/spaces?next=a%26b%3Dc",
        "https://h.example/1/settings?next=a%26b%3Dc".appendPathBeforeQuery("spaces"))
  }

  @Test
  fun colorWithoutHexDigitsGivesTheFallback() {
    assertEquals(7, "#zz3366".parseAsHexColor(7))
    assertEquals(7, "#".parseAsHexColor(7))
  }
}
