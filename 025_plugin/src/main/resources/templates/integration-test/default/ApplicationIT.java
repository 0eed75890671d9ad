/*
 * Template test that passes when the Spring Boot context starts.
 */
package ${package};

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ApplicationIT {

	@Test
	void contextLoads() {
	}
}
