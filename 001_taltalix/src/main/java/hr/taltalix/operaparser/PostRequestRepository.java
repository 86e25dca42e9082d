/*
 * Spring Data JPA repository for PostRequest entities with Long ids; Spring builds the
 * implementation at runtime.
 */
package hr.taltalix.operaparser;

import hr.taltalix.operaproxy.xml.PostRequest;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PostRequestRepository extends JpaRepository<PostRequest, Long>{
}
