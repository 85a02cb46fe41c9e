package com.pellato;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class FX168ApplicationTest extends AppTest {
	@Test
	public void applicationStarts() {
		assertNotNull(FX168Application.getApp().getFx168());
	}
}
